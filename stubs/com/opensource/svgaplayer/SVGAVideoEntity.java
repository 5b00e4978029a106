// Stand-in for SVGAPlayer's SVGAVideoEntity (com.github.yyued:SVGAPlayer-Android, not served by any registry): a
// parsed animation. The stand-in parser decodes no SVGA file, so none is ever made; the type is only passed around.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
