/*
 * A footer host with the default layout and nothing of its own.
 */
package com.evdavia.main.activities;

public class QuizTitlePage extends FooterHostActivity {
}
