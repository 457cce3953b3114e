/*
 * Shows its label in tv_title and hosts the footer, all inherited.
 */
package com.evdavia.main.activities;

public class ModuleListActivity extends FooterHostActivity {
}
