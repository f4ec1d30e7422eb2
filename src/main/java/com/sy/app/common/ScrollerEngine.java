/*
 * Computes scroll positions over time for two motions: startScroll moves by a fixed delta over a
 * given duration, eased by the supplied interpolator or by viscousFluid, and fling derives
 * duration and travel from a starting velocity and follows a precomputed spline. Nothing is moved
 * here; the caller starts a motion, then calls computeScrollOffset each frame and reads the
 * position until isFinished. The static block fills splinePositions and sets splineNormalizer once
 * for all instances.
 */
package com.sy.app.common;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ScrollerEngine
{
  private int mode;
  private int startX;
  private int startY;
  private int finalX;
  private int finalY;
  private int minX;
  private int maxX;
  private int minY;
  private int maxY;
  private int currX;
  private int currY;
  private long startTime;
  private int duration;
  private float durationReciprocal;
  private float deltaX;
  private float deltaY;
  private boolean finished;
  private Interpolator interpolator;
  private final float physicalCoeff;
  /**
   * ln(0.75)/ln(0.9), about 2.73; fling builds its duration and distance exponents from it.
   */
  private static float decelerationRate = (float)(Math.log(0.75D) / Math.log(0.9D));
  private static float speedThreshold = 800.0F;
  private static float inflexion = 0.4F;
  private static float inflexionComplement = 1.0F - inflexion;
  private static final float[] splinePositions = new float[101];
  private float currentVelocity;
  private float flywheelFriction;
  private boolean flywheelEnabled;
  private static float splineMultiplier = 8.0F;

  private static float splineNormalizer = 1.0F;

  public ScrollerEngine(Context paramContext, Interpolator paramInterpolator)
  {
    this(paramContext, paramInterpolator, true);
  }

  public ScrollerEngine(Context paramContext, Interpolator paramInterpolator, boolean paramBoolean)
  {
    this.finished = true;
    this.interpolator = paramInterpolator;
    float f = paramContext.getResources().getDisplayMetrics().density;
    this.physicalCoeff = (160.0F * f);
    this.flywheelFriction = computeDeceleration(ViewConfiguration.getScrollFriction());
    this.flywheelEnabled = paramBoolean;
  }

  /**
   * Eases progress in 0..1: scaled by 8, it follows x − (1 − e^−x) below 1 and an exponential
   * approach to 1 above, both giving 0.36787945 at x = 1 so the curve joins without a jump.
   * splineNormalizer makes an input of 1 return exactly 1.
   */
  static float viscousFluid(float paramFloat)
  {
    paramFloat *= splineMultiplier;
    float f2;
    if (paramFloat < 1.0F)
    {
      f2 = paramFloat - (1.0F - (float)Math.exp(-paramFloat));
    } else {
         float f1;
       float	start	= 0.36787945F;
		start = 1.0F - start;
		f1 = (float)Math.exp(1.0F - paramFloat);
		f2 = start * (1.0F - f1);
		f2 += 0.36787945F;
    }
    return f2 * splineNormalizer;
  }

  private float computeDeceleration(float paramFloat)
  {
    return 386.0878F * this.physicalCoeff * paramFloat;
  }

  /**
   * Arguments are start x, start y, delta x, delta y and duration in ms; a zero duration makes the
   * first computeScrollOffset jump to the end.
   */
  public void startScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    this.mode = 0;
    this.finished = false;
    this.duration = paramInt5;
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.startX = paramInt1;
    this.startY = paramInt2;
    this.finalX = (paramInt1 + paramInt3);
    this.finalY = (paramInt2 + paramInt4);
    this.deltaX = paramInt3;
    this.deltaY = paramInt4;
    this.durationReciprocal = (1.0F / this.duration);
  }

  /**
   * Arguments are start x and y, velocity x and y, then min x, max x, min y, max y. With speed v
   * and r = decelerationRate, duration is 1000·(0.4v/800)^(1/(r−1)) ms and travel
   * 800·(0.4v/800)^(r/(r−1)) px, split by direction and clamped; v = 2000 gives ratio 1, so 1000
   * ms and 800 px.
   */
  public void fling(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    // a fling in the same direction as a running one adds the remaining velocity
    if ((this.flywheelEnabled) && (!isFinished()))
    {
      float f1 = getCurrVelocity();
      float f2 = this.finalX - this.startX;
      float f3 = this.finalY - this.startY;
      float f4 = FloatMath.sqrt(f2 * f2 + f3 * f3);
      float f5 = f2 / f4 * f1;
      float f6 = f1 * (f3 / f4);
      if ((Math.signum(paramInt3) == Math.signum(f5)) && (Math.signum(paramInt4) == Math.signum(f6)))
      {
        paramInt3 = (int)(paramInt3 + f5);
        paramInt4 = (int)(paramInt4 + f6);
      }
    }
    this.mode = 1;
    this.finished = false;
    float f6 = FloatMath.sqrt(paramInt3 * paramInt3 + paramInt4 * paramInt4);
    this.currentVelocity = f6;
    double d1 = Math.log(inflexion * f6 / speedThreshold);
    int i = (int)(1000.0D * Math.exp(d1 / (decelerationRate - 1.0D)));
    this.duration = i;
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.startX = paramInt1;
    this.startY = paramInt2;
    // With zero speed the direction factors fall back to 1, avoiding division by zero; travel j is
    // 0 then, so the position stays put.
    float f4 = f6 == 0.0F ? 1.0F : paramInt3 / f6;
    float f3 = f6 == 0.0F ? 1.0F : paramInt4 / f6;
    double d2 = decelerationRate;
    double d3 = d2 / (d2 - 1.0D);
    int j = (int)(speedThreshold * Math.exp(d1 * d3));
    this.minX = paramInt5;
    this.maxX = paramInt6;
    this.minY = paramInt7;
    this.maxY = paramInt8;
    float f1 = Math.round(f4 * j);
    this.finalX = (paramInt1 + (int)f1);
    this.finalX = Math.min(this.finalX, this.maxX);
    this.finalX = Math.max(this.finalX, this.minX);
    float f2 = Math.round(f3 * j);
    this.finalY = (paramInt2 + (int)f2);
    this.finalY = Math.min(this.finalY, this.maxY);
    this.finalY = Math.max(this.finalY, this.minY);
  }

  public final void setFinished(boolean paramBoolean)
  {
    this.finished = paramBoolean;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  public final int getCurrY()
  {
    return this.currY;
  }

  /**
   * Falls linearly from the fling's start speed by half of flywheelFriction per elapsed second;
   * friction 400 after 500 ms subtracts 100.
   */
  public float getCurrVelocity()
  {
    return this.currentVelocity - this.flywheelFriction * timePassed() / 2000.0F;
  }

  public final int getStartY()
  {
    return this.startY;
  }

  public final int getFinalY()
  {
    return this.finalY;
  }

  /**
   * Returns false only when the motion had already finished; the call that reaches the end still
   * returns true, so the caller draws the final position once.
   */
  public boolean computeScrollOffset()
  {
    boolean retval = false;
    if (this.finished)
    {
        retval = false;
    } else {
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (timePassed < this.duration)
	    {
		    switch(mode) {
		    case 0:
		      float q = timePassed * durationReciprocal;
		      if (interpolator == null) {
		          q = viscousFluid(q);
		      } else {
		          q = interpolator.getInterpolation(q);
		      }
		      currX = (startX + Math.round(deltaX * q));
		      currY = (startY + Math.round(deltaY * q));
		      break;
		    case 1:
		      // interpolate linearly between the two nearest spline table entries
		      float q1, q2 = (float)timePassed / duration;
		      // q2 stays below 1 here, so s is at most 99 and s + 1 stays in the table; q2 = 0.255
		      // gives s = 25 and a point halfway between entries 25 and 26.
		      int s = (int)(100.0F * q2);
		      float t_inf = s / 100.f;
		      float t_sup = (s + 1) / 100.f;
		      float d_inf = splinePositions[s];
		      float d_sup = splinePositions[(s + 1)];
		      q1 = d_inf + (q2 - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);
		      currX = (startX + Math.round(q1 * (finalX - startX)));
		      currX = Math.min(currX, maxX);
		      currX = Math.max(currX, minX);
		      currY = (startY + Math.round(q1 * (finalY - startY)));
		      currY = Math.min(currY, maxY);
		      currY = Math.max(currY, minY);
		      if ((currX == finalX) && (currY == finalY)) {
		        finished = true;
		      }
		      break;
		    }
	    } 
        else 
        {
		    currX = finalX;
		    currY = finalY;
		    finished = true;
	    }
            retval = true;
    }
    return retval;
  }

  public int timePassed()
  {
    int i = 0;
    i = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    return i;
  }

  /**
   * For each index i, bisection finds t where ((1−t)·0.4 + 0.6t)·3t(1−t) + t³ matches time i/100
   * within 1e-5, then stores position 3t(1−t) + t³. inf is not reset, so each search starts from
   * the previous t.
   */
  static
  {
    // precompute the fling spline positions by bisection
    float	inf	= 0.0F;
    int i = 0;

    while (i <= 100)
    {
	  float	sup	= 1.0F;
      float	u	= i / 100.0F;
      while (true)
      {
        float t = inf + (sup - inf) / 2.0F;
        float c0 = 3.0F * t * (1.0F - t);

        float d = ((1.0F - t) * inflexion + inflexionComplement * t) * c0 + t * t * t;
        if (Math.abs(d - u) < 1e-05D)
        {
          splinePositions[i] = (t * t * t + c0);
          ++i;
          break;
        }
        if (d > u)
          sup = t;
        else
          inf = t;
      }
    }

    splinePositions[100] = 1.0F;

    splineMultiplier = 8.0F;

    // Resetting to 1 first makes viscousFluid(1) return its raw value, whose reciprocal becomes
    // the normalizer.
    splineNormalizer = 1.0F;

    float f = 1.0F / viscousFluid(1.0F);
    splineNormalizer = f;
  }
}
