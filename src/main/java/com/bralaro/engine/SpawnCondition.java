/*
 * Three-field condition (Id, Equals flag, State) that round-trips through a binary stream as UTF,
 * boolean and UTF, and can also be parsed from text.
 */
package com.bralaro.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SpawnCondition {
    public String Id;
    public boolean Equals;
    public String State;

    public void write(DataOutputStream output) throws IOException {
        output.writeUTF(Id);
        output.writeBoolean(Equals);
        output.writeUTF(State);
    }

    public static SpawnCondition read(DataInputStream input) throws IOException {
        SpawnCondition c = new SpawnCondition();
        c.Id = input.readUTF();
        c.Equals = input.readBoolean();
        c.State = input.readUTF();
        return c;
    }

    /**
     * Expects space-separated "id op state", and Equals is true only for the operator "==". For
     * example, "door == open" gives Id door, Equals true and State open. Fewer than three tokens
     * throws ArrayIndexOutOfBoundsException.
     */
    public static SpawnCondition parse(String nodeValue) {
        SpawnCondition c = new SpawnCondition();

        String [] toks = nodeValue.split(" ");
        c.Id = toks[0];
        c.Equals = toks[1].equals("==");
        c.State = toks[2];
        
        return c;
    }
}
