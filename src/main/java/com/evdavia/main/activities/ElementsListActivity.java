/*
 * Shows the default footer-host layout with its own label as the title.
 */
package com.evdavia.main.activities;

public class ElementsListActivity extends FooterHostActivity {
}
