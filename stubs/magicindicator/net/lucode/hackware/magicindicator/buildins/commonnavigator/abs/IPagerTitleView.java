// Stand-in for the MagicIndicator library, written from this app's calls only (not from the library's source).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title in the navigator; implemented by Views. */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
