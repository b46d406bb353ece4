/* Stand-in for Material Components (an AAR): the carousel's layout manager, plain, with the member the app calls. */
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void requestLayout() {
    }
}
