/*
 * Small replacement for the NumberProgressBar library (the registry's artifact needs resources of
 * its own): told of every progress change.
 */
package com.daimajia.numberprogressbar;

public interface OnProgressBarListener {

	void onProgressChange(int current, int max);
}
