// Stand-in for the auto image slider library, which no registry serves: the indicator animation
// names that MainActivity picks. This replacement draws no indicator.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    /**
     * Only WORM exists here; the library's enum has several more animations.
     */
    WORM
}
