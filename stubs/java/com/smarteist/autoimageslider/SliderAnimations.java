// Stand-in for the auto image slider library, which no registry serves: the page transformer
// names that MainActivity picks. This replacement changes pages without a transition.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    GATETRANSFORMATION
}
