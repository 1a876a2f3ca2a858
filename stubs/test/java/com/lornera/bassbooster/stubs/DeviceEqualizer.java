// Stand-in for the device's equalizer: Robolectric's own answers no level range, no band of a
// frequency and no level of a band never set. Registered in src/test/resources/robolectric.properties.
package com.lornera.bassbooster.stubs;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    // Upper edges, in milliHertz, of the first four of Robolectric's five bands.
    private static final int[] BAND_EDGES = {120000, 460000, 1800000, 7000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        ByteBuffer param = key.duplicate().order(ByteOrder.nativeOrder());
        int kind = param.getInt(0);
        ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        if (param.limit() == 4 && kind == Equalizer.PARAM_LEVEL_RANGE) {
            value.putShort((short) -1500).putShort((short) 1500);
        } else if (param.limit() == 8 && kind == Equalizer.PARAM_GET_BAND) {
            short band = 0;
            while (band < BAND_EDGES.length && param.getInt(4) >= BAND_EDGES[band]) {
                band++;
            }
            value.putShort(band);
        } else if (param.limit() == 8 && kind == Equalizer.PARAM_BAND_LEVEL) {
            value.putShort((short) 0);
        } else {
            return super.getDefaultParameter(key);
        }
        value.flip();
        return Optional.of(value);
    }
}
