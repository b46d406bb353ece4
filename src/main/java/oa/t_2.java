/*
 * A chainable builder interface: each setter returns a t_2 so calls can be strung together, and
 * build ends the chain with a u_2.
 */
package oa;

import java.util.List;

/** A builder: each setter returns the builder. */
public interface t_2 {
    t_2 a(List<?> list);

    t_2 b(int kind);

    t_2 c(Ma.f_2 name);

    t_2 f();

    t_2 g(db.w_2 type);

    t_2 h();

    t_2 i();

    t_2 j(ra.x_2 span);

    t_2 k();

    t_2 m(o_2 visibility);

    t_2 p();

    t_2 r();

    t_2 s(pa.h_2 annotations);

    t_2 t(e_2 owner);

    t_2 u(y_2 state);

    t_2 w();

    u_2 build();
}
