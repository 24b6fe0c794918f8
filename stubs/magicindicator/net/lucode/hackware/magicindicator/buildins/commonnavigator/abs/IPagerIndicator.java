// Stand-in for the MagicIndicator library, written from this app's calls only (not from the library's source).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** The mark under the selected title; implemented by Views laid over the whole navigator. */
public interface IPagerIndicator {

    /** selectedTitle is the selected title view, or null when there is none. */
    void onPageSelected(View selectedTitle);
}
