/*
 * Another FooterHostActivity screen with no overrides: title plus footer.
 */
package com.evdavia.main.activities;

public class HelpDeskTickets extends FooterHostActivity {
}
