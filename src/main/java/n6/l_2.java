package n6;

import java.util.List;

import mutation.PatchMutation;

/** A patch write built by the plugin code (transforms: field transforms, kept as given). */
public class l_2 extends PatchMutation {
    public final List<?> e;

    public l_2(m6.h_2 key, m6.l_2 value, f_2 mask, m_2 precondition, List<?> transforms) {
        super(key, value.a, mask.a, precondition.b);
        this.e = transforms;
    }
}
