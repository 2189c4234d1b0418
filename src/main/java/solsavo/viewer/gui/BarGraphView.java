package solsavo.viewer.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Synthesizer;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;

/**
 * The bar graph of an array of numbers. The bars that changed since the last
 * stop are also played as notes, scaled by {@link BarGraphSettings}.
 */
public class BarGraphView extends BarGraphViewBase
{
    /** The element types shown as bars. */
    public static final Set<String> NUMBER_TYPES = Set.of("byte", "short", "int", "long", "float", "double", "char");

    final BarGraphSettings settings = new BarGraphSettings();
    /** The instrument the changes are played with, once a synthesizer was found. */
    InstrumentEntry instrument;
    /** The notes of the changed bars of one painting: pitch, velocity, length in ms. */
    final List<int[]> notes = new ArrayList<>();
    /** Set by each update, cleared once its changes were played. */
    private volatile boolean unplayed;

    public BarGraphView(ViewerCreateData createData)
    {
        super(createData, NUMBER_TYPES);
    }

    /** Reads the elements by the array's element type; a value that is no array is refused. */
    @Override
    public boolean modifyArrayData(ArrayData arrayData, DebugContext context) throws ViewerException
    {
        arrayData.fixedElementType = arrayData.value.getArrayComponentType(context);
        return true;
    }

    @Override
    public void updateState(ViewerValueData vData, ViewerUpdateData updateData, DebugContext context)
        throws ViewerException
    {
        super.updateState(vData, updateData, context);
        unplayed = true;
    }

    @Override
    public void startBarPaint()
    {
        notes.clear();
    }

    @Override
    public void changedValue(int i, int numData, int val, int negLength, int posLength)
    {
        notes.add(new int[] {
            settings.scaleX(val, negLength, posLength, 0, numData - 1, i),
            settings.scaleY(val, negLength, posLength, 0, numData - 1, i),
            settings.scaleValue(val, negLength, posLength, 0, numData - 1, i)});
    }

    /** Plays the notes of the changed bars, once for each set of changes. */
    @Override
    public void endBarPaint()
    {
        if (notes.isEmpty() || !unplayed)
            return;
        unplayed = false;
        List<int[]> toPlay = List.copyOf(notes);
        Thread player = new Thread(() -> play(toPlay), "bar graph sound");
        player.setDaemon(true);
        player.start();
    }

    private void play(List<int[]> toPlay)
    {
        try (Synthesizer synthesizer = MidiSystem.getSynthesizer())
        {
            synthesizer.open();
            MidiChannel channel = synthesizer.getChannels()[0];
            if (instrument == null && synthesizer.getDefaultSoundbank() != null)
                instrument = new InstrumentEntry(synthesizer.getDefaultSoundbank().getInstruments()[0], 0);
            if (instrument != null)
                channel.programChange(instrument.instrument.getPatch().getBank(),
                    instrument.instrument.getPatch().getProgram());
            for (int[] note : toPlay)
            {
                channel.noteOn(note[0], note[1]);
                Thread.sleep(Math.max(50, note[2]));
                channel.noteOff(note[0]);
            }
        }
        catch (Exception | LinkageError noSound)
        {
            // no synthesizer on this machine: the graph stays silent
        }
    }

    /**
     * @param mode how the parameter follows the bar
     * @param value the value of the bar
     * @param valueMin the smallest value of the bars
     * @param valueMax the largest value of the bars
     * @param minI the first index played
     * @param maxI the last index played
     * @param index the index of the bar
     * @return a fraction from 0 to 1; the middle for a fixed mode or an empty range
     */
    static double scaleFraction(final ScaleMode mode, final int value,
                                final int valueMin, final int valueMax,
                                final int minI, final int maxI,
                                final int index)
    {
        switch (BarGraphOrderMap.orderIndex[mode.ordinal()])
        {
        case 1:
            return fraction(index, minI, maxI);
        case 2:
            return 1 - fraction(index, minI, maxI);
        case 3:
            return fraction(value, valueMin, valueMax);
        case 4:
            return 1 - fraction(value, valueMin, valueMax);
        default:
            return 0.5;
        }
    }

    private static double fraction(final int x, final int min, final int max)
    {
        if (max <= min)
            return 0.5;
        final double f = (x - (double)min) / ((double)max - min);
        return Math.max(0, Math.min(1, f));
    }
}
