/*
 * Inherits every step from FooterHostActivity, with no layout or lifecycle override.
 */
package com.evdavia.main.activities;

public class QuizSectionActivity extends FooterHostActivity {
}
