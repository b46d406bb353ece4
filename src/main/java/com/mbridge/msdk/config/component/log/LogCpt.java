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

    private com.mbridge.msdk.config.component.log.model.a_2 logSettings;

    x_2 tracker;

    @Override
    public void b(Map<String, Object> map) {
        super.b(map);
        f = "913001";

        logSettings = new com.mbridge.msdk.config.component.log.model.a_2();
        logSettings.a(map);
        // The transport comes from createTransport(logSettings.f()); the three single-argument
        // a(...) calls register their objects in this order.
        tracker = new x_2.b_2()
                .a(logSettings.k())
                .b(logSettings.d())
                .d(logSettings.g())
                .c(logSettings.b())
                .e(logSettings.a())
                .a(new d_2())
                .a(new a_2(0))
                .a(new n_2())
                .a(logSettings.f(), createTransport(logSettings.f()))
                .a();
    }

    @Override
    public void d() {
        super.d();
        // The tracker is registered first; the optional logSettings.h() call and d() follow it.
        com.mbridge.msdk.config.component.common.metrics.a_2.a().a(tracker);

        if (logSettings.h() != null) {
            com.mbridge.msdk.config.component.common.metrics.a_2.a().b(logSettings.h());
        }

        if (logSettings.e() == 1) {
            com.mbridge.msdk.config.component.common.metrics.a_2.a().d();
        }
    }


    /**
     * Value 1 selects m_2 with logSettings.i() and logSettings.j(); any other value selects h_2
     * with logSettings.c() and 0.
     */
    private p_2 createTransport(int method) {
        if (method == 1) {
            return new p_2(new m_2((byte) 2), logSettings.i(), logSettings.j());
        } else {
            return new p_2(new h_2(), logSettings.c(), 0);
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
