/*
 * Glide decoder that parses an InputStream into an androidsvg SVG and sizes the document to the
 * requested target when one is given.
 */
package com.dornerio.tbapp.libs.androidsvg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an SVG internal representation from the provided InputStream.
 */
public class SvgStreamDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream inputStream, int width, int height, Options func)
            throws IOException {
        try {
            SVG result = SVG.getFromInputStream(inputStream);
            // Integer.MIN_VALUE is Glide's original-size marker, so the SVG keeps its own width; a
            // width of 120 sets a 120 pixel document width.
            if (width != Integer.MIN_VALUE) {
                result.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                result.setDocumentHeight(height);
            }
            return new SimpleResource<>(result);
        } catch (SVGParseException ex) {
            // SVGParseException is checked and decode may only throw IOException, so it is wrapped
            // with the cause kept.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }
}
