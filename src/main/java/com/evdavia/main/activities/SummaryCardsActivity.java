/*
 * An empty FooterHostActivity subclass: label as title, footer while resumed.
 */
package com.evdavia.main.activities;

public class SummaryCardsActivity extends FooterHostActivity {
}
