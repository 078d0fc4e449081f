/*
 * A speed-quality level from 0 to 255 held as an ordered constant, obtained through valueOf.
 */
package com.zensatro.msbe;

public final class SpeedQualityCompromise extends OrderedConstant
{
	private static SpeedQualityCompromise maximizeSpeed = new SpeedQualityCompromise(0,
			"MAXIMIZE_SPEED");

	private static SpeedQualityCompromise maximizeQuality = new SpeedQualityCompromise(255,
			"MAXIMIZE_QUALITY");

	private final String name;

	/**
	 * Levels 0 and 255 return the shared named instances, and any other level in range returns a
	 * new unnamed one, so compare levels with equals: two valueOf(128) calls give distinct but
	 * equal objects.
	 */
	public static final SpeedQualityCompromise valueOf(int level)
	{
		// Levels outside 0 to 255, such as -1 or 256, are rejected before any instance is made.
		if (level < 0 || level > 255)
		{
			throw new IllegalArgumentException("parameter level should be between 0 and 255");
		}

		if (level == maximizeSpeed.getValue())
		{
			return maximizeSpeed;
		}

		if (level == maximizeQuality.getValue())
		{
			return maximizeQuality;
		}

		return new SpeedQualityCompromise(level, null);
	}

	/**
	 * Gives, for example, "MAXIMIZE_SPEED (0)" for a named level and "SpeedQualityCompromise
	 * (128)" for an unnamed one.
	 */
	public final String toString()
	{
		return (this.name != null ? this.name + " (" + this.getValue() + ")"
				: "SpeedQualityCompromise (" + this.getValue() + ")");
	}

	private SpeedQualityCompromise(int level, String name)
	{
		super(level);
		assert (level >= 0 && level <= 255) : "parameter level should be between 0 and 255";
		this.name = name;
	}
}
