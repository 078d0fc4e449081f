/*
 * Subclasses the stylusmobile preference activity in this package, adding no members.
 */
package com.zensatro.stylusmobile_asu;

public class StylusPreferenceActivity extends com.zensatro.stylusmobile.StylusPreferenceActivity {
	
}
