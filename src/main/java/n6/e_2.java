package n6;

import mutation.DeleteMutation;

/** A delete write built by the plugin code. */
public class e_2 extends DeleteMutation {
    public e_2(m6.h_2 key, m_2 precondition) {
        super(key, precondition.b);
    }
}
