// Stand-in for Baidu's Marker: a marked position on the map.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
}
