/*
 * Reuses FooterHostActivity unchanged, so it shows only its title and the footer.
 */
package com.evdavia.main.activities;

public class EPubReader extends FooterHostActivity {
}
