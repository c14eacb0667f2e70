/*
 * Enumerates failure categories the security layer can report, grouped by prefix: permissions,
 * environment (Env_), attestation, key generation, enrollment, native, StrongBox, TSA and
 * Undefined.
 */
package com.ralvevex.lenssdksecurity;

public enum ErrorTypeSecurity {
    Permissions_Location,
    Env_AirplaneMode,
    Env_DevMode,
    Env_PlayStoreServices,
    Env_Network,
    Env_Rooted,
    Env_Location,
    Env_Location_Not_Ready,
    Env_Location_Not_Accurate,
    Attestation,
    ShortValidityAttestation,
    LongValidityAttestation,
    KeyGeneration,
    Enrollment,
    Native,
    Undefined,
    StrongBoxError,
    TSA
}
