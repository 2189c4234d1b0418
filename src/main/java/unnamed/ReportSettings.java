/*
 * Settings returned by the preferences dialog; stats reporting starts enabled.
 */
package unnamed;

public class ReportSettings
{
	boolean statsEnabled = true;

	public boolean getStatsEnabled()
	{
		return statsEnabled;
	}
}
