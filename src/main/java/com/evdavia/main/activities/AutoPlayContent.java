/*
 * Inherits its whole screen, layout, title and footer, from FooterHostActivity.
 */
package com.evdavia.main.activities;

public class AutoPlayContent extends FooterHostActivity {
}
