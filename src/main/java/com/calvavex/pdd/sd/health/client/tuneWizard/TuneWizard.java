/*
 * Assembles and launches the tune wizard for a device and its monitors. The steps are one intro,
 * one threshold step per non-boolean monitor, three device steps for events, importance and
 * alerts, and a finish step; the WizardGUI is then built around this controller. Boolean monitors
 * are filtered out first, so the step count, the intro and the threshold steps all see only the
 * remaining list.
 */
package com.calvavex.pdd.sd.health.client.tuneWizard;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.wizard.WizardGUI;
import com.calvavex.pdd.gui.wizard.WizardStepController;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.Frame;
import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * Purpose: This class is used to fire off the tune wizard.
 */
public class TuneWizard extends WizardStepController
    {
    // Constants -----------------------------------------------------------

    private static final int INTRO = 1;
    /**
     * Family ids passed to the steps; the three device steps after the thresholds all share
     * EVENTS.
     */
    private static final int THRESHOLDS = 2;
    private static final int EVENTS = 3;
    private static final int FINISH = 4;

    // Instance Vars -------------------------------------------------------

    private WizardGUI m_wizard;
    private ClientHealthObjectIfc m_device;
    private ClientHealthObjectIfc m_monitors[];
    private ResourceBundle m_rb;

    private void removeBooleanMonitors() // boolean health sources get no
                                         // threshold step
    {
        // Example: monitors a, b (boolean) and c give newList [a, c, null], which copyOf trims to
        // [a, c] in the same order; if every monitor is boolean the result is empty.
        ClientHealthObjectIfc[] newList =
            new ClientHealthObjectIfc[m_monitors.length];
        int numRemaining = 0;
        for (int counter = 0; counter < m_monitors.length; counter++)
        {
            if (!m_monitors[counter].isBooleanHealthSource())
            { // keep only non-boolean health sources
                newList[numRemaining++] = m_monitors[counter];
            }
        }
        m_monitors = Arrays.copyOf(newList, numRemaining);
    }

    public TuneWizard( Frame parent, int position,
        ClientHealthObjectIfc dev, ClientHealthObjectIfc mon[] )
        {
        openResourceBundle();
        m_device = dev;
        m_monitors = mon;
        // Must run before setStepCount, which sizes the wizard from the filtered length.
        removeBooleanMonitors();
        // Five fixed steps plus one per monitor. With 2 monitors the intro is step 0, thresholds
        // are 1 and 2, events 3, importance 4, alerts 5 and finish 6, for 7 in all.
        setStepCount(m_monitors.length+5);

        setStep(0, new TuneIntro(m_device, m_monitors, INTRO));

        // This will create a series of steps for each of the
        // monitors selected by the user.
        int currentStep = 0;
        for (currentStep=0; currentStep < m_monitors.length; ++currentStep)
        {
            setStep(currentStep+1, (new TuneThresholdStep(m_monitors[currentStep],
                    THRESHOLDS) ) );
        }

        // After the loop currentStep equals the monitor count, which is the index of the last step
        // set so far, so it moves on once before the device steps.
        currentStep++;
        setStep(currentStep++, new TuneEventYesNoStep(m_device, EVENTS) );
        setStep(currentStep++, new TuneImportanceStep(m_device, EVENTS) );
        setStep(currentStep++,new TuneAlertYesNoStep(m_device, EVENTS) );

        setStep(currentStep,new TuneFinish( FINISH) );

        // Built last, after every step is in place.
        m_wizard = new WizardGUI(parent, position,
            ResUtil.get(m_rb, "dialogTitle"), this );
        }

    //open resc file
    private void openResourceBundle(){
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard", new TaskResult());
    }

    } // end TuneWizard
