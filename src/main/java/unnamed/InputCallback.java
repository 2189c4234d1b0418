/*
 * Single-method callback that receives entered text together with a role, a container and an extra
 * number.
 */
package unnamed;

import java.awt.Component;

public interface InputCallback
{
    void onInput(String selected, String input, Component container, int aux);
}
