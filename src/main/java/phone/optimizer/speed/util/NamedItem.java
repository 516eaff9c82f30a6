/*
 * Base for serializable items that count as equal when their names match.
 */
package phone.optimizer.speed.util;

import java.io.Serializable;

public abstract class NamedItem implements Serializable {
	
    private String name;
    
    public String getName() {
        return name;
    }

    public boolean equals(Object compareItem) {

        if (compareItem != null) { 
            if (compareItem instanceof NamedItem) { 
                NamedItem item = (NamedItem) compareItem;
                // A null name never matches, so an item with a null name isn't even equal to
                // itself.
                if (item != null && item.getName() != null && item.getName().equals(this.getName())) { 
                    return true; 
                }
            } 
        }
        return false; 
    } 
}
