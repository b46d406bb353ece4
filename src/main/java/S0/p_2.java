package S0;

/** Makes the extractors a media source tries. */
public interface p_2 {
    m_2[] createExtractors();
}
