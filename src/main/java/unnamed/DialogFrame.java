package unnamed;

import java.awt.GraphicsConfiguration;

import solsavo.tool.SolsaVoFrame;

/**
 * The frame of an {@link OptionsDialog}: a tool frame with a status line, which closing hides.
 */
class DialogFrame extends SolsaVoFrame {

    /**
     * @param owner the options window the frame shows.
     * @param name the name of the frame.
     * @param iconData the icon of the frame.
     * @param config the screen to show the frame on.
     */
    DialogFrame(OptionsDialog owner, String name, DialogIconData iconData, GraphicsConfiguration config) {
        super(name, iconData, config);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }
}
