// Stand-in for the platform's entity property (kd.bos.dataentity.metadata.IDataEntityProperty): a property by its name.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}
