// Stand-in for zhy HighLight's RectLightShape: the rectangle shape of a highlighted view.
package zhy.com.highlight.shape;

import zhy.com.highlight.HighLight;

public class RectLightShape implements HighLight.LightShape {
}
