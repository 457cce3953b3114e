/*
 * Hosts the footer and shows its label; all behaviour comes from FooterHostActivity.
 */
package com.evdavia.main.activities;

public class SearchActivity extends FooterHostActivity {
}
