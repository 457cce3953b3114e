/*
 * Takes its layout, title and footer handling unchanged from FooterHostActivity.
 */
package com.evdavia.main.activities;

public class HelpDeskHomePageActivity extends FooterHostActivity {
}
