/*
 * A FooterHostActivity screen with nothing added: default layout, its label as title, shared
 * footer.
 */
package com.evdavia.main.activities;

public class BurgerMenu extends FooterHostActivity {
}
