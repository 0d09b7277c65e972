package de.prineLor.model;

// TPA: the sender goes to the target. TPAHERE: the target goes to the sender.
public enum RequestType {
    TPA,
    TPAHERE
}
