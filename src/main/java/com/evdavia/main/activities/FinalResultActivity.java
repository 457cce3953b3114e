/*
 * No code beyond FooterHostActivity; title and footer behave as on every host.
 */
package com.evdavia.main.activities;

public class FinalResultActivity extends FooterHostActivity {
}
