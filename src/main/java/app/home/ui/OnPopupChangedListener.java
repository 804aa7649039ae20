package app.home.ui;

/**
 * Callbacks that MyCenterFragment requires from its host activity.
 */
public interface OnPopupChangedListener {

   void onPopupDismissed();

   /**
    * Called with the fragment's pageUrl on each initData, and pageUrl may be null.
    */
   void loadPage(String pageUrl);

   /**
    * The name HomeFragment calls loadPage by.
    */
   default void onPageUrlChanged(String pageUrl) {
      loadPage(pageUrl);
   }

   /**
    * The name HomeFragment calls onPopupDismissed by.
    */
   default void onPopupChanged() {
      onPopupDismissed();
   }
}
