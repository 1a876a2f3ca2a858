/*
 * Checks that the builder's a(List) returns the builder itself. Passing null empties the
 * previously held list in place and leaves c null. A second null call still returns the builder,
 * with c still null.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IpTest {

    @Test
    public void nullKeywordsEmptyTheHeldListInPlaceAndLeaveNone() {
        ip builder = new ip();
        List<String> held = new ArrayList<>(Collections.singletonList("bass"));
        assertSame(builder, builder.a(held));

        assertSame(builder, builder.a((List<String>) null));
        assertTrue(held.isEmpty());
        assertNull(builder.c);

        assertSame(builder, builder.a((List<String>) null));
        assertNull(builder.c);
    }
}
