package unnamed;

public interface m_2 {
    /**
     * Implicitly static final, and it always refers to l_2.a.
     */
    l_2 C = l_2.a;
}
