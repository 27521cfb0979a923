// Stand-in for the platform's mobile form plug-in base (kd.bos.form.plugin.AbstractMobFormPlugin): a form plug-in for mobile forms.
package kd.bos.form.plugin;

public class AbstractMobFormPlugin extends AbstractFormPlugin {
}
