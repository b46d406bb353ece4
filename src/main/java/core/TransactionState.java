package core;

import java.util.HashMap;
import java.util.Map;

import model.DocumentKey;
import model.Version;

/** The versions a transaction has read, by document; a commit writes only if they still hold. */
public class TransactionState {
    public final Map<DocumentKey, Version> readVersions = new HashMap<>();
}
