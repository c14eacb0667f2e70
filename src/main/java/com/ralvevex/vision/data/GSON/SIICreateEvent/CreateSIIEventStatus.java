/*
 * Holds a status's id, name, internal id, external notes and uuid.
 */
package com.ralvevex.vision.data.GSON.SIICreateEvent;

public class CreateSIIEventStatus {

    public Integer id;
    public String name;
    public Object notes_external;
    public String id_internal;
    public Object uuid;

}
