package de.prineLor.model;

import java.util.UUID;

// createdAtMs tells requests for one target apart, so a timeout only expires its own.
public record TeleportRequest(UUID sender, UUID target, RequestType type, long createdAtMs) {
}
