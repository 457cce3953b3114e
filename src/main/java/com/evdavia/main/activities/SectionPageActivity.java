/*
 * Uses FooterHostActivity's default layout, title and footer with no additions.
 */
package com.evdavia.main.activities;

public class SectionPageActivity extends FooterHostActivity {
}
