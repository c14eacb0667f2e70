/*
 * Enumerates the categories reported through LensError.errorType; the Permissions_ and Env_
 * prefixes set permission and environment failures apart from the rest.
 */
package com.ralvevex.lenssdk;

public enum ErrorType {
    Permissions_Camera,
    Permissions_Location,
    Permissions_Microphone,
    Env_AirplaneMode,
    Env_DevMode,
    Env_PlayStoreServices,
    Env_Network,
    Env_Rooted,
    Env_Location,
    Env_Location_Not_Ready,
    Env_Location_Not_Accurate,
    Env_Storage_Space,
    Camera,
    Attestation,
    ShortValidityAttestation,
    LongValidityAttestation,
    KeyGeneration,
    Enrollment,
    Native,
    /**
     * A LensError keeps this type when its constructor is given no ErrorType.
     */
    Undefined,
    StrongBoxError,
    CaptureImageError,
    CaptureVideoError,
    RecordingVideo,
    TSA,
    Env_Not_Expected_Location,
    JPEG_Error,
    Audio,
}
