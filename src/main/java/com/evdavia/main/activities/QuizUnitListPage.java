/*
 * Title and footer only, through FooterHostActivity's unchanged lifecycle.
 */
package com.evdavia.main.activities;

public class QuizUnitListPage extends FooterHostActivity {
}
