package com.mbridge.msdk.config.component.log;

import com.mbridge.msdk.foundation.same.report.d_2;
import com.mbridge.msdk.foundation.same.report.m_2;
import com.mbridge.msdk.foundation.same.report.n_2;
import com.mbridge.msdk.tracker.e_2;
import com.mbridge.msdk.tracker.network.toolbox.h_2;
import com.mbridge.msdk.tracker.p_2;
import com.mbridge.msdk.tracker.x_2;

import java.util.Map;

public class LogCpt extends com.mbridge.msdk.config.component.base.a_2 {

    private com.mbridge.msdk.config.component.log.model.a_2 h;

    x_2 i;

    @Override
    public void b(Map<String, Object> map) {
        super.b(map);
        f = "913001";

        h = new com.mbridge.msdk.config.component.log.model.a_2();
        h.a(map);
        // The transport comes from a(h.f()); the three single-argument a(...) calls register their
        // objects in this order.
        i = new x_2.b_2()
                .a(h.k())
                .b(h.d())
                .d(h.g())
                .c(h.b())
                .e(h.a())
                .a(new d_2())
                .a(new a_2(0))
                .a(new n_2())
                .a(h.f(), a(h.f()))
                .a();
    }

    @Override
    public void d() {
        super.d();
        // i is registered first; the optional h.h() call and d() follow it.
        com.mbridge.msdk.config.component.common.metrics.a_2.a().a(i);

        if (h.h() != null) {
            com.mbridge.msdk.config.component.common.metrics.a_2.a().b(h.h());
        }

        if (h.e() == 1) {
            com.mbridge.msdk.config.component.common.metrics.a_2.a().d();
        }
    }


    /**
     * Value 1 selects m_2 with h.i() and h.j(); any other value selects h_2 with h.c() and 0.
     */
    private p_2 a(int method) {
        if (method == 1) {
            return new p_2(new m_2((byte) 2), h.i(), h.j());
        } else {
            return new p_2(new h_2(), h.c(), 0);
        }

    }

    /**
     * a_2.a(e_2) delegates here, so its result is always the private check below.
     */
    public static boolean g(e_2 log) {

        return a(log);
    }


    private static boolean a(e_2 log) {
        // Every entry is currently accepted.
        return true;
    }
}
