/*
 * Marker type for presenters; it declares no methods.
 */
package nntp.viewer;

public interface Presenter {

}
