/*
 * Scene node marking a spawn location. It extends the base record with a spawn-on-load flag, a
 * template name and an optional condition.
 */
package com.bralaro.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SpawnPoint extends SceneNode {
    public boolean SpawnOnLoad = true;
    public String SpawnTemplate = "";
    // One condition per point.
    public SpawnCondition Condition = null;

    public SpawnPoint(String name) {
        super(name);
    }

    @Override
    public boolean read(DataInputStream input) throws IOException {
        // The extra fields follow the whole base record, including its child block, so read and
        // write must keep this order.
        if (super.read(input)) {
            SpawnOnLoad = input.readBoolean();
            SpawnTemplate = input.readUTF();
            
            // Read Optional Spawn Condition
            boolean hasCondition = input.readBoolean();
            
            if (hasCondition) {
                Condition = SpawnCondition.read(input);
            }
            
            return true;
        }
        return false;
    }
    
    @Override
    public boolean write(DataOutputStream output) throws IOException {
        if (super.write(output)) {
            output.writeBoolean(SpawnOnLoad);
            output.writeUTF(SpawnTemplate);
            // A presence flag comes before the condition so that read knows whether to expect one.
            output.writeBoolean(Condition != null);

            if (Condition != null) {
                Condition.write(output);
            }

            return true;
        }
        
        return false;
    }

    public void parseCondition(String nodeValue) {
        Condition = SpawnCondition.parse(nodeValue);
    }
    @Override
    public void dispose() {

    }
}
