/*
 * Holds an eight-point throttle curve, four forward and four brake points, as LiveData the UI can
 * observe, plus the pedal slider positions used to edit one selected point. The mode field picks
 * the point under edit. The snap methods clamp a proposed pedal coordinate between that point's
 * neighbours and store it. onPedalInput then copies the pedal X/Y pair into the selected point and
 * sends the whole curve through pushCurveToDevice, which packs every point into a ThrottleCurveSet
 * for the shared CommandSender. Curves received from the car enter through applyCurveData, which
 * only overwrites points that changed and sends nothing back.
 */
package app.throttle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.download.RcLogger;

import app.gauge.CurveFactory;

import app.protocol.ThrottleCurveSet;
import app.protocol.ThrottleCurveTransfer;

import app.curve.CurvePoint;

import app.ble.CommandSender;

import java.util.Objects;

import com.evdaro.racingcar.android.ui.throttlecurve.ThrottleCurveMode;

/**
 * As an androidx ViewModel, one instance outlives configuration changes of its owner, so the
 * points and pedal values here persist across them; every setValue call must run on the main
 * thread, as LiveData.setValue requires.
 */
public final class ThrottleCurveViewModel extends ViewModel {
   /**
    * One LiveData per curve point, each holding a CurvePoint. The snap methods read them as
    * ordered bounds: first, then second, third and fourth on both axes. They are written by
    * replacing the CurvePoint (onPedalInput) or through CurveFactory.setPoint (constructor,
    * applyCurveData).
    */
   public final MutableLiveData<CurvePoint> firstEntryBrake;
   public final MutableLiveData<CurvePoint> firstEntryForward;
   public final MutableLiveData<CurvePoint> fourthEntryBrake;
   public final MutableLiveData<CurvePoint> fourthEntryForward;
   public final MutableLiveData<CurvePoint> secondEntryBrake;
   public final MutableLiveData<CurvePoint> secondEntryForward;
   public final MutableLiveData<CurvePoint> thirdEntryBrake;
   public final MutableLiveData<CurvePoint> thirdEntryForward;
   /**
    * Header and footer texts start empty and change only through setHeaderText and setFooterText;
    * nothing else in this class reads them.
    */
   public final MutableLiveData<String> headerText;
   public final MutableLiveData<String> footerText;
   /**
    * Selects which point the pedals edit. It is public and also settable through setMode, and the
    * snap methods and onPedalInput read it at call time, so it must be set before those calls to
    * take effect. It starts as NONE.
    */
   public ThrottleCurveMode mode;
   /**
    * Pedal slider positions as ints: the snap methods write the clamped value here, and
    * onPedalInput reads the X/Y pair back to build the new point.
    */
   public final MutableLiveData<Integer> forwardPedalX;
   public final MutableLiveData<Integer> forwardPedalY;
   public final MutableLiveData<Integer> brakePedalX;
   public final MutableLiveData<Integer> brakePedalY;

   /**
    * Seeds forward and brake with the same default points (20,30), (50,50), (60,70) and (100,100),
    * which rise on both axes so the snap bounds start consistent. It also sets pedal X to 1
    * forward and 0 brake, and pedal Y to 1 for both.
    */
   public ThrottleCurveViewModel() {
      // A raw MutableLiveData local is reused as scratch; each field receives a fresh instance, so
      // no two fields share a LiveData.
      MutableLiveData liveData = new MutableLiveData();
      liveData.setValue("");
      this.headerText = liveData;
      liveData = new MutableLiveData();
      liveData.setValue("");
      this.footerText = liveData;
      this.mode = ThrottleCurveMode.NONE;
      liveData = new MutableLiveData();
      // CurveFactory.setPoint gets the coordinates and the target LiveData; each rank passes the
      // same coordinates for its forward and its brake point.
      CurveFactory.setPoint(20.0F, 30.0F, liveData);
      this.firstEntryForward = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(20.0F, 30.0F, liveData);
      this.firstEntryBrake = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(50.0F, 50.0F, liveData);
      this.secondEntryForward = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(50.0F, 50.0F, liveData);
      this.secondEntryBrake = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(60.0F, 70.0F, liveData);
      this.thirdEntryForward = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(60.0F, 70.0F, liveData);
      this.thirdEntryBrake = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(100.0F, 100.0F, liveData);
      this.fourthEntryForward = liveData;
      liveData = new MutableLiveData();
      CurveFactory.setPoint(100.0F, 100.0F, liveData);
      this.fourthEntryBrake = liveData;
      liveData = new MutableLiveData();
      // One boxed 1 is shared by three pedal fields; Integer is immutable, so a later setValue on
      // one field does not change the others.
      Integer initial = 1;
      liveData.setValue(initial);
      this.forwardPedalX = liveData;
      liveData = new MutableLiveData();
      // Brake pedal X starts at 0, below the floor of 1 that snapBrakeX applies in
      // FIRST_ENTRY_BRAKE mode, so a snap there would raise it to 1.
      liveData.setValue(0);
      this.brakePedalX = liveData;
      liveData = new MutableLiveData();
      liveData.setValue(initial);
      this.forwardPedalY = liveData;
      liveData = new MutableLiveData();
      liveData.setValue(initial);
      this.brakePedalY = liveData;
   }

   /**
    * Only stores the mode. It neither moves the pedals to the selected point nor re-snaps them, so
    * pedal values left from the previous mode stay until the next snap call.
    */
   public final void setMode(ThrottleCurveMode mode) {
      this.mode = mode;
   }

   // Keeps the forward pedal X between the neighbouring points of the selected entry
   public final void snapForwardX(int value) {
      LiveData source;
      Object current;
      // Only the four forward modes clamp; brake modes and NONE fall through and store value
      // unchanged. Bounds are inclusive: a value equal to or beyond a neighbour's X is replaced by
      // that X, truncated to int.
      if (this.mode == ThrottleCurveMode.FIRST_ENTRY_FORWARD) {
         // The first point has a floor of 1 instead of a lower neighbour. A value below 1 is
         // raised to 1 without checking the upper bound.
         if (value < 1) {
            value = 1;
         } else {
            Object upper = this.secondEntryForward.getValue();
            Objects.requireNonNull(upper);
            // Example with defaults: the second point's X is 50, so 70 becomes 50 and 30 passes
            // unchanged. requireNonNull throws NullPointerException if the neighbour LiveData
            // holds null.
            if (value >= ((CurvePoint)upper).getX()) {
               source = this.secondEntryForward;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getX();
            }
         }
      } else if (this.mode == ThrottleCurveMode.SECOND_ENTRY_FORWARD) {
         // Middle points are clamped between both neighbours, checking the lower one first.
         // Example with defaults: 10 is at or below first X 20 and becomes 20, 55 stays, and 80 is
         // at or above third X 60 and becomes 60.
         float position = (float)value;
         Object neighbour = this.firstEntryForward.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getX()) {
            source = this.firstEntryForward;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getX();
         } else {
            neighbour = this.thirdEntryForward.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getX()) {
               source = this.thirdEntryForward;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getX();
            }
         }
      } else if (this.mode == ThrottleCurveMode.THIRD_ENTRY_FORWARD) {
         // Same pattern as the second point, bounded by the second and fourth X. With defaults
         // these are 50 and 100, so 40 becomes 50 and 70 stays.
         float position = (float)value;
         Object neighbour = this.secondEntryForward.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getX()) {
            source = this.secondEntryForward;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getX();
         } else {
            neighbour = this.fourthEntryForward.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getX()) {
               source = this.fourthEntryForward;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getX();
            }
         }
      } else if (this.mode == ThrottleCurveMode.FOURTH_ENTRY_FORWARD) {
         // The last point has no upper neighbour, so 100 is the ceiling. The lower bound is
         // checked first: with defaults 55 becomes third X 60, and 130 becomes 100.
         Object lower = this.thirdEntryForward.getValue();
         Objects.requireNonNull(lower);
         if (value <= ((CurvePoint)lower).getX()) {
            source = this.thirdEntryForward;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getX();
         } else if (value >= 100) {
            value = 100;
         }
      }

      // Only the pedal value is published to observers; the curve point itself changes when
      // onPedalInput is called.
      this.forwardPedalX.setValue(value);
   }

   // Keeps the brake pedal X between the neighbouring points of the selected entry
   public final void snapBrakeX(int value) {
      LiveData source;
      Object current;
      // Mirrors snapForwardX over the brake points and brakePedalX; forward modes and NONE store
      // value unchanged.
      if (this.mode == ThrottleCurveMode.FIRST_ENTRY_BRAKE) {
         // Floor of 1 for the first brake point, so the initial brakePedalX of 0 becomes 1 once
         // snapped here.
         if (value < 1) {
            value = 1;
         } else {
            Object upper = this.secondEntryBrake.getValue();
            Objects.requireNonNull(upper);
            if (value >= ((CurvePoint)upper).getX()) {
               source = this.secondEntryBrake;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getX();
            }
         }
      } else if (this.mode == ThrottleCurveMode.SECOND_ENTRY_BRAKE) {
         // Clamped between the first and third brake X with the lower bound checked first;
         // defaults give 20 and 60, so 15 becomes 20.
         float position = (float)value;
         Object neighbour = this.firstEntryBrake.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getX()) {
            source = this.firstEntryBrake;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getX();
         } else {
            neighbour = this.thirdEntryBrake.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getX()) {
               source = this.thirdEntryBrake;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getX();
            }
         }
      } else if (this.mode == ThrottleCurveMode.THIRD_ENTRY_BRAKE) {
         float position = (float)value;
         Object neighbour = this.secondEntryBrake.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getX()) {
            source = this.secondEntryBrake;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getX();
         } else {
            neighbour = this.fourthEntryBrake.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getX()) {
               source = this.fourthEntryBrake;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getX();
            }
         }
      } else if (this.mode == ThrottleCurveMode.FOURTH_ENTRY_BRAKE) {
         // The ceiling of 100 applies only after the value is found above the third brake X (60 by
         // default).
         Object lower = this.thirdEntryBrake.getValue();
         Objects.requireNonNull(lower);
         if (value <= ((CurvePoint)lower).getX()) {
            source = this.thirdEntryBrake;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getX();
         } else if (value >= 100) {
            value = 100;
         }
      }

      // Stores the clamped value; the brake point is unchanged until onPedalInput runs with a
      // brake mode.
      this.brakePedalX.setValue(value);
   }

   // Keeps the forward pedal Y between the neighbouring points of the selected entry
   public final void snapForwardY(int value) {
      LiveData source;
      Object current;
      // Same clamping as snapForwardX, applied to Y coordinates. The edited point's X and Y are
      // bounded separately, each against the same neighbour points.
      if (this.mode == ThrottleCurveMode.FIRST_ENTRY_FORWARD) {
         if (value < 1) {
            value = 1;
         } else {
            Object upper = this.secondEntryForward.getValue();
            Objects.requireNonNull(upper);
            // Example with defaults: the second point's Y is 50, so 60 becomes 50 and 40 passes
            // unchanged.
            if (value >= ((CurvePoint)upper).getY()) {
               source = this.secondEntryForward;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getY();
            }
         }
      } else if (this.mode == ThrottleCurveMode.SECOND_ENTRY_FORWARD) {
         // Between first Y and third Y, 30 and 70 by default: 25 becomes 30, 45 stays, and 75
         // becomes 70.
         float position = (float)value;
         Object neighbour = this.firstEntryForward.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getY()) {
            source = this.firstEntryForward;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getY();
         } else {
            neighbour = this.thirdEntryForward.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getY()) {
               source = this.thirdEntryForward;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getY();
            }
         }
      } else if (this.mode == ThrottleCurveMode.THIRD_ENTRY_FORWARD) {
         // Between second Y (50) and fourth Y (100) by default; 50 exactly becomes 50 through the
         // inclusive lower check.
         float position = (float)value;
         Object neighbour = this.secondEntryForward.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getY()) {
            source = this.secondEntryForward;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getY();
         } else {
            neighbour = this.fourthEntryForward.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getY()) {
               source = this.fourthEntryForward;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getY();
            }
         }
      } else if (this.mode == ThrottleCurveMode.FOURTH_ENTRY_FORWARD) {
         // Third Y is 70 by default, so 65 becomes 70; only values above 70 reach the ceiling
         // check that caps them at 100.
         Object lower = this.thirdEntryForward.getValue();
         Objects.requireNonNull(lower);
         if (value <= ((CurvePoint)lower).getY()) {
            source = this.thirdEntryForward;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getY();
         } else if (value >= 100) {
            value = 100;
         }
      }

      // Published to observers of forwardPedalY; onPedalInput reads it from here.
      this.forwardPedalY.setValue(value);
   }

   // Keeps the brake pedal Y between the neighbouring points of the selected entry
   public final void snapBrakeY(int value) {
      LiveData source;
      Object current;
      // Mirrors snapForwardY over the brake points and brakePedalY; forward modes and NONE store
      // value unchanged.
      if (this.mode == ThrottleCurveMode.FIRST_ENTRY_BRAKE) {
         // Floor of 1, as for the other first-point cases; the upper bound is the second brake Y.
         if (value < 1) {
            value = 1;
         } else {
            Object upper = this.secondEntryBrake.getValue();
            Objects.requireNonNull(upper);
            if (value >= ((CurvePoint)upper).getY()) {
               source = this.secondEntryBrake;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getY();
            }
         }
      } else if (this.mode == ThrottleCurveMode.SECOND_ENTRY_BRAKE) {
         float position = (float)value;
         Object neighbour = this.firstEntryBrake.getValue();
         Objects.requireNonNull(neighbour);
         // Lower neighbour first: with defaults 30 or below becomes 30, 70 or above becomes 70.
         if (position <= ((CurvePoint)neighbour).getY()) {
            source = this.firstEntryBrake;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getY();
         } else {
            neighbour = this.thirdEntryBrake.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getY()) {
               source = this.thirdEntryBrake;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getY();
            }
         }
      } else if (this.mode == ThrottleCurveMode.THIRD_ENTRY_BRAKE) {
         float position = (float)value;
         Object neighbour = this.secondEntryBrake.getValue();
         Objects.requireNonNull(neighbour);
         if (position <= ((CurvePoint)neighbour).getY()) {
            source = this.secondEntryBrake;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getY();
         } else {
            neighbour = this.fourthEntryBrake.getValue();
            Objects.requireNonNull(neighbour);
            if (position >= ((CurvePoint)neighbour).getY()) {
               source = this.fourthEntryBrake;
               current = source.getValue();
               Objects.requireNonNull(current);
               value = (int)((CurvePoint)current).getY();
            }
         }
      } else if (this.mode == ThrottleCurveMode.FOURTH_ENTRY_BRAKE) {
         // No upper neighbour, so values above the third brake Y are capped at 100.
         Object lower = this.thirdEntryBrake.getValue();
         Objects.requireNonNull(lower);
         if (value <= ((CurvePoint)lower).getY()) {
            source = this.thirdEntryBrake;
            current = source.getValue();
            Objects.requireNonNull(current);
            value = (int)((CurvePoint)current).getY();
         } else if (value >= 100) {
            value = 100;
         }
      }

      // Stores the result for observers and for the next onPedalInput(false).
      this.brakePedalY.setValue(value);
   }

   // Stores the pedal position, clamped to 0..100, into the selected curve point
   public final void onPedalInput(boolean forward) {
      CurvePoint point;
      // The forward flag only picks which pedal pair is read; the mode alone decides which point
      // is written.
      if (forward) {
         Object pedal = this.forwardPedalX.getValue();
         Objects.requireNonNull(pedal);
         int pedalX = (Integer)pedal;
         float x = (float)pedalX;
         pedal = this.forwardPedalY.getValue();
         Objects.requireNonNull(pedal);
         int pedalY = (Integer)pedal;
         float y = (float)pedalY;
         // A new CurvePoint is built on each call, so the LiveData receives a different object
         // from any earlier value.
         point = new CurvePoint(x, y);
      } else {
         Object pedalXValue = this.brakePedalX.getValue();
         Objects.requireNonNull(pedalXValue);
         int pedalX = (Integer)pedalXValue;
         float x = (float)pedalX;
         Object pedalYValue = this.brakePedalY.getValue();
         Objects.requireNonNull(pedalYValue);
         int pedalY = (Integer)pedalYValue;
         float y = (float)pedalY;
         point = new CurvePoint(x, y);
      }

      // Cases are ThrottleCurveMode ordinals, so this switch depends on that enum's declaration
      // order. Cases 1 to 4 write the forward points first to fourth, and cases 5 to 8 write the
      // brake points in the same order.
      switch(this.mode.ordinal()) {
      // Ordinal 0 only logs; nothing is stored or sent.
      case 0:
         RcLogger.instance.logError("selected none ");
         break;
      case 1:
         // X and Y are clamped into 0..100 before storing; for example, a pedal pair of (120, -5)
         // is stored as (100, 0). The snap floor of 1 already keeps first-point values above 0
         // when they come through the snap methods.
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         // The point must be stored before pushing, because pushCurveToDevice reads every point
         // back from its LiveData; pushing first would send the old point.
         this.firstEntryForward.setValue(point);
         this.pushCurveToDevice();
         break;
      case 2:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         // Each case repeats the same clamp and push steps for its own LiveData.
         this.secondEntryForward.setValue(point);
         this.pushCurveToDevice();
         break;
      case 3:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         this.thirdEntryForward.setValue(point);
         this.pushCurveToDevice();
         break;
      case 4:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         this.fourthEntryForward.setValue(point);
         this.pushCurveToDevice();
         break;
      case 5:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         this.firstEntryBrake.setValue(point);
         this.pushCurveToDevice();
         break;
      case 6:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         this.secondEntryBrake.setValue(point);
         this.pushCurveToDevice();
         break;
      case 7:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         this.thirdEntryBrake.setValue(point);
         this.pushCurveToDevice();
         break;
      case 8:
         if (point.getX() < 0.0F) {
            point.setX(0.0F);
         } else if (point.getX() > 100.0F) {
            point.setX(100.0F);
         }

         if (point.getY() < 0.0F) {
            point.setY(0.0F);
         } else if (point.getY() > 100.0F) {
            point.setY(100.0F);
         }

         this.fourthEntryBrake.setValue(point);
         this.pushCurveToDevice();
         break;
      // Ordinals above 8 store and send nothing.
      default:
         break;
      }

   }

   /**
    * Uses setValue, so this must be called on the main thread.
    */
   public final void setFooterText(String text) {
      this.footerText.setValue(text);
   }

   /**
    * Replaces the header text for observers.
    */
   public final void setHeaderText(String text) {
      this.headerText.setValue(text);
   }

   // Updates each curve point whose received coordinates differ from the current ones
   public final void applyCurveData(ThrottleCurveTransfer data) {
      // Received values from the ThrottleCurveTransfer's punch, mid, boost and max fields map to
      // the first, second, third and fourth points, forward first, then brake.
      float x = data.punchThrottleForward;
      float y = data.punchPowerForward;
      Object current = this.firstEntryForward.getValue();
      Objects.requireNonNull(current);
      float oldX = ((CurvePoint)current).getX();
      // A point is rewritten when X differs, or when X matches and Y differs, so equal pairs cause
      // no update. Example: current (20,30) with received (20,35) updates, while received (20,30)
      // does nothing. The comparison is exact float equality.
      if (x == oldX) {
         current = this.firstEntryForward.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            // The log line records the old point's string form and the new pair, at error level
            // through RcLogger.
            RcLogger.instance.logError("set firstEntryForward, old=" + this.firstEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.firstEntryForward);
         }
      } else {
         RcLogger.instance.logError("set firstEntryForward, old=" + this.firstEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.firstEntryForward);
      }

      // Second forward point from the mid fields, with the same change test.
      x = data.midThrottleForward;
      y = data.midPowerForward;
      current = this.secondEntryForward.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.secondEntryForward.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set secondEntryForward, old=" + this.secondEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.secondEntryForward);
         }
      } else {
         RcLogger.instance.logError("set secondEntryForward, old=" + this.secondEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.secondEntryForward);
      }

      // Third forward point from the boost fields.
      x = data.boostThrottleForward;
      y = data.boostPowerForward;
      current = this.thirdEntryForward.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.thirdEntryForward.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set thirdEntryForward, old=" + this.thirdEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.thirdEntryForward);
         }
      } else {
         RcLogger.instance.logError("set thirdEntryForward, old=" + this.thirdEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.thirdEntryForward);
      }

      // Fourth forward point from the max fields.
      x = data.maxThrottleForward;
      y = data.maxPowerForward;
      current = this.fourthEntryForward.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.fourthEntryForward.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set fourthEntryForward, old=" + this.fourthEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.fourthEntryForward);
         }
      } else {
         RcLogger.instance.logError("set fourthEntryForward, old=" + this.fourthEntryForward.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.fourthEntryForward);
      }

      // The first brake fields are named punchBrake and punchPowerBrake but follow the same
      // pattern.
      x = data.punchBrake;
      y = data.punchPowerBrake;
      current = this.firstEntryBrake.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.firstEntryBrake.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set firstEntryBrake, old=" + this.firstEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.firstEntryBrake);
         }
      } else {
         RcLogger.instance.logError("set firstEntryBrake, old=" + this.firstEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.firstEntryBrake);
      }

      x = data.midThrottleBrake;
      y = data.midPowerBrake;
      current = this.secondEntryBrake.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.secondEntryBrake.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set secondEntryBrake, old=" + this.secondEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.secondEntryBrake);
         }
      } else {
         RcLogger.instance.logError("set secondEntryBrake, old=" + this.secondEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.secondEntryBrake);
      }

      x = data.boostThrottleBrake;
      y = data.boostPowerBrake;
      current = this.thirdEntryBrake.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.thirdEntryBrake.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set thirdEntryBrake, old=" + this.thirdEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.thirdEntryBrake);
         }
      } else {
         RcLogger.instance.logError("set thirdEntryBrake, old=" + this.thirdEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.thirdEntryBrake);
      }

      // Received values are stored as they come: there is no 0..100 clamp and no neighbour
      // ordering, and pushCurveToDevice is not called, so nothing is sent back to the car.
      x = data.maxThrottleBrake;
      y = data.maxPowerBrake;
      current = this.fourthEntryBrake.getValue();
      Objects.requireNonNull(current);
      oldX = ((CurvePoint)current).getX();
      if (x == oldX) {
         current = this.fourthEntryBrake.getValue();
         Objects.requireNonNull(current);
         if (y != ((CurvePoint)current).getY()) {
            RcLogger.instance.logError("set fourthEntryBrake, old=" + this.fourthEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
            CurveFactory.setPoint(x, y, this.fourthEntryBrake);
         }
      } else {
         RcLogger.instance.logError("set fourthEntryBrake, old=" + this.fourthEntryBrake.getValue() + ", new=(" + x + ", " + y + ')');
         CurveFactory.setPoint(x, y, this.fourthEntryBrake);
      }

   }

   // Sends all eight curve points to the car
   public final void pushCurveToDevice() {
      // Each coordinate is cast from float to int, truncating toward zero, and then to short; for
      // example, 59.9 is sent as 59. Values in 0..100 fit a short unchanged.
      ThrottleCurveSet curveSet = new ThrottleCurveSet();
      Object current = this.firstEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.punchThrottleForward = (short)((int)((CurvePoint)current).getX());
      current = this.firstEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.punchPowerForward = (short)((int)((CurvePoint)current).getY());
      current = this.secondEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.midThrottleForward = (short)((int)((CurvePoint)current).getX());
      current = this.secondEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.midPowerForward = (short)((int)((CurvePoint)current).getY());
      current = this.thirdEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.boostThrottleForward = (short)((int)((CurvePoint)current).getX());
      current = this.thirdEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.boostPowerForward = (short)((int)((CurvePoint)current).getY());
      current = this.fourthEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.maxThrottleForward = (short)((int)((CurvePoint)current).getX());
      current = this.fourthEntryForward.getValue();
      Objects.requireNonNull(current);
      curveSet.maxPowerForward = (short)((int)((CurvePoint)current).getY());
      // Brake coordinates are read into locals first and copied into the set afterwards; the
      // result matches how the forward half is filled.
      current = this.firstEntryBrake.getValue();
      Objects.requireNonNull(current);
      int punchBrake = (int)((CurvePoint)current).getX();
      current = this.firstEntryBrake.getValue();
      Objects.requireNonNull(current);
      int punchPowerBrake = (int)((CurvePoint)current).getY();
      current = this.secondEntryBrake.getValue();
      Objects.requireNonNull(current);
      int midThrottleBrake = (int)((CurvePoint)current).getX();
      current = this.secondEntryBrake.getValue();
      Objects.requireNonNull(current);
      int midPowerBrake = (int)((CurvePoint)current).getY();
      current = this.thirdEntryBrake.getValue();
      Objects.requireNonNull(current);
      int boostThrottleBrake = (int)((CurvePoint)current).getX();
      current = this.thirdEntryBrake.getValue();
      Objects.requireNonNull(current);
      int boostPowerBrake = (int)((CurvePoint)current).getY();
      current = this.fourthEntryBrake.getValue();
      Objects.requireNonNull(current);
      int maxThrottleBrake = (int)((CurvePoint)current).getX();
      current = this.fourthEntryBrake.getValue();
      Objects.requireNonNull(current);
      int maxPowerBrake = (int)((CurvePoint)current).getY();
      curveSet.punchBrake = (short)punchBrake;
      curveSet.punchPowerBrake = (short)punchPowerBrake;
      curveSet.midThrottleBrake = (short)midThrottleBrake;
      curveSet.midPowerBrake = (short)midPowerBrake;
      curveSet.boostThrottleBrake = (short)boostThrottleBrake;
      curveSet.boostPowerBrake = (short)boostPowerBrake;
      curveSet.maxThrottleBrake = (short)maxThrottleBrake;
      curveSet.maxPowerBrake = (short)maxPowerBrake;
      // Creates the shared sender on first use when none exists; later calls reuse
      // CommandSender.instance.
      if (CommandSender.instance == null) {
         CommandSender.instance = new CommandSender();
      }
      CommandSender sender = CommandSender.instance;
      Objects.requireNonNull(sender);
      // The whole eight-point set is sent on every call, not just the point that changed.
      sender.sendCommand(curveSet);
   }
}
