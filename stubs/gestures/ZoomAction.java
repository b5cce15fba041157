/* Stands in for a zoom view's gesture listener (its library is not served): scale by a factor about a focus point. */
package gestures;

public interface ZoomAction {
    void scaleMatrix(float factor, float focusX, float focusY);
}
